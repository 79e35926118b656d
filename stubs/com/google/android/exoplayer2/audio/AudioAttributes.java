// Stand-in for the player engine's audio attributes and their builder (Builder).
package com.google.android.exoplayer2.audio;

public class AudioAttributes {

    /** The content type (C.CONTENT_TYPE_MUSIC: music). */
    final int contentType;

    private AudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    public static class Builder {
        private int contentType;

        /** Sets the content type. */
        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType);
        }
    }
}
