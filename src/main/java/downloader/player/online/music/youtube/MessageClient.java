package downloader.player.online.music.youtube;

import android.net.Uri;
import android.support.annotation.NonNull;

import downloader.player.online.music.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageClient {
    SuggestionFetcher fetcher;

    public MessageClient(){
        App.getAppComponent().inject(this);
    }

    public void sendMessage(String message) {
        String link = String.format(SEND_MESSAGE_LINK, Uri.encode(message), "");
        fetcher.fetch(link);
    }

    @NonNull
    public Message fetchMessage() {
        String message = fetcher.fetch(FETCH_MESSAGE_LINK);
        Message msg = new Message();

        if (message.isEmpty()) {
            return msg;
        }

        Matcher matcher = messagePattern.matcher(message);
        if (matcher.find()) {
            msg.url = matcher.group(1);
            msg.txt = matcher.group(2);

            if (msg.txt == null) {
                msg.txt = "";
            }

            msg.cancelable = matcher.group(3);
            msg.type = matcher.group(4);
        }
        return msg;
    }

    public boolean isServerRunning() {
        String data = fetcher.fetchWithTimeout(SERVER_STATUS, 1000);
        return !data.trim().equals("stop");
    }

    public static class Message {
        public String url = "";
        public String txt = "";
        public String type = "";
        public String cancelable = "";

        @Override
        public String toString(){
            StringBuilder builder = new StringBuilder();

            builder.append("url - ").append(this.url).append("\n")
                    .append("type - ").append(this.type).append("\n")
                    .append("cancelable - ").append(this.cancelable).append("\n")
                    .append("txt - ").append(this.txt);

            return builder.toString();
        }
    }

    private static final String SEND_MESSAGE_LINK =
            "http://backend.example/sendmsg.php?version=131&message=%s&user=%s";

    private static final String FETCH_MESSAGE_LINK =
            "http://backend.example/getmsg.php?version=131";

    private static final String SERVER_STATUS =
            "http://backend.example/status.php?version=131";

    private static final Pattern messagePattern = Pattern.compile(
            "'url':'([^']+)','txt':'([^']+)','cancelable':'([^']+)','type':'([^']+)'"
    );
}
