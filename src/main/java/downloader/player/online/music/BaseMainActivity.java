/*
 * Runs the main screen. onCreate first checks the launch intent and, unless it carries CLEAR_TOP
 * or CLEAR_TASK, relaunches MainActivity in a cleared task and stops. Otherwise it binds the
 * layout, drawer, toolbar, search view and library pager. Text typed into search goes through
 * queryText to a suggestion fetch on an IO thread, and the resulting cursor is posted back to the
 * main looper. Submitting or clearing a query saves it in preferences and resets the visible tab's
 * loading flag through clearTabFlag. Observers on queryText, showNowPlaying and selectedPlaylist
 * use string keys, and onDestroy removes them with the same keys.
 */
package downloader.player.online.music;

import android.app.SearchManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import downloader.player.music.binding.DrawerActivityBinding;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.database.PlaylistViewModel;
import downloader.player.online.music.database.SongViewModel;
import downloader.player.online.music.dialog.InputDialog;
import downloader.player.online.music.dialog.MessageDialog;
import downloader.player.online.music.dialog.RateDialog;
import downloader.player.online.music.fragments.PagedSongListFragment;
import downloader.player.online.music.fragments.PlaylistFragment;
import downloader.player.online.music.fragments.PlaylistSongsFragment;
import downloader.player.online.music.fragments.SongListFragment;
import downloader.player.online.music.fragments.SoundCloudSongsFragment;
import downloader.player.online.music.fragments.VkSongsFragment;
import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.player.PlayerService;
import downloader.player.online.music.serialize.TypeDialog;
import downloader.player.online.music.util.AppUtils;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.util.ObservableValue;
import downloader.player.online.music.util.PermissionHelper;
import downloader.player.online.music.viewmodel.BaseActivityViewModel;
import downloader.player.online.music.viewmodel.ViewModelFactory;
import downloader.player.online.music.youtube.MessageClient;
import downloader.player.online.music.youtube.SuggestionFetcher;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Base for the main screen: wires the drawer, the search box with suggestions, the library pager
 * and the bottom sheet, which follows appState.showNowPlaying and appState.songList.
 */
public abstract class BaseMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SearchView.OnQueryTextListener {

    /**
     * Column layout of each suggestion cursor: a row id and the display text. onSuggestionClick
     * and the adapter's from-columns read the text back by SUGGEST_COLUMN_TEXT_1.
     */
    static final String[] SUGGESTION_COLUMNS = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1};

    /**
     * Package-private so the same-package BaseActivityInjector can assign it. This field and the
     * five below are read in onCreate right after inject(this).
     */
    AppPreferences preferences;

    MusicState appState;

    MessageClient messageClient;

    SongViewModel tabStates;

    PlaylistViewModel playlistViewModel;

    SuggestionFetcher suggestionFetcher;

    SearchView searchView;

    ViewPager viewPager;

    LibraryPagerAdapter pagerAdapter;

    TabLayout tabLayout;

    FloatingActionButton fab;

    DrawerActivityBinding binding;

    BaseActivityViewModel viewModel;

    BottomSheetBehavior<View> bottomSheet;

    /**
     * Receives search text of two or more characters; its observer turns each value into a
     * background suggestion fetch.
     */
    final ObservableValue<String> queryText = new ObservableValue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Has to come first, because the checks below and the later setup read appState and
        // preferences.
        App.getAppComponent().inject(this);


        // True when either flag is set. A plain launch, for example with only
        // FLAG_ACTIVITY_NEW_TASK, gives false.
        boolean allow = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;

        // Relaunches MainActivity with both flags and finishes. Returning here leaves binding,
        // bottomSheet and pagerAdapter null, which findViewById and onDestroy allow for.
        if(!allow) {

            Logger.skipLog(this, "FLAG_ACTIVITY_NEW_TASK");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }



        // From here on, findViewById searches the binding's root view instead of the default
        // hierarchy.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // updateBottomSheet does nothing until this assignment has run.
        bottomSheet = BottomSheetBehavior.from(binding.contentFrame);

        viewPager = findViewById(R.id.pager);

        // The view model is scoped to this activity; the factory receives the application and the
        // support fragment manager.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(getApplication(),
                getSupportFragmentManager())).get(BaseActivityViewModel.class);

        binding.setViewModel(viewModel);

        Bundle extras = getIntent().getExtras();

        // storageGranted mirrors the storage permission. onRequestPermissionsResult updates it again.
        if(PermissionHelper.hasStoragePermission(this)){
            appState.storageGranted.setValue(true);
        } else {
            appState.storageGranted.setValue(false);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        fab = findViewById(R.id.fab);
        // Opens the create-playlist dialog. handlePageSelected shows this button only on page 0.
        fab.setOnClickListener(view -> onAddPlaylistClicked(view));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // With a saved query, setupSearchView submits it at once, which reaches performSearch.
        // viewPager is already assigned at that point, but its adapter is not set yet.
        setupSearchView();
        setupViewPager();
        // Registered before showNowPlaying gets its first value at the end of onCreate.
        appState.showNowPlaying.addObserver(this.getClass().getSimpleName(), this::postSheetState);
        // Fetches the message on an IO thread; a dialog appears only when the message text is
        // non-empty.
        scheduleLoadMessage();

        // A failure to start Crashlytics is only logged, and startup goes on.
        try {
            Fabric.with(this, new Crashlytics());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.skipLog(this, "Fabric exception");
        }

        // The key is the runtime class's simple name, the same key onDestroy uses to remove the
        // observer.
        queryText.addObserver(this.getClass().getSimpleName(), this::postSearchSuggestions);

        // The intent extras win over saved state whenever any extras exist. For example, extras
        // without this key give false even if the saved state holds true.
        if(extras != null){
            boolean enable = extras.getBoolean("songfree.player.music.show.now.playing", false);

            appState.showNowPlaying.setValue(enable);
        } else if(savedInstanceState != null){
            boolean enable = savedInstanceState.getBoolean("songfree.player.music.show.now.playing", false);

            appState.showNowPlaying.setValue(enable);
        } else {
            appState.showNowPlaying.setValue(false);
        }
    }


    /**
     * Shows an InputDialog of type CREATE_PLAYLIST on the support fragment manager; the clicked
     * view is not used.
     */
    private void onAddPlaylistClicked(View view){
        new InputDialog.InputDialogBuilder(getSupportFragmentManager()).withType(TypeDialog.CREATE_PLAYLIST).show();
    }

    /**
     * Observer callback for showNowPlaying. The sheet update is scheduled on the main looper
     * because it changes views.
     */
    private void postSheetState(Boolean playing){

        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(()-> applySheetState(playing));
    }

    private void applySheetState(Boolean playing){

        updateBottomSheet(playing);
    }

    /**
     * suggest runs on Schedulers.io so the fetch stays off the main thread.
     */
    private void postSearchSuggestions(String query){
        Schedulers.io().scheduleDirect(()-> loadSearchSuggestions(query));
    }


    /**
     * Each suggestion's list index becomes its row id. For example, ["ab", "ac"] gives rows (0,
     * "ab") and (1, "ac"). The finished cursor goes to the main looper for the adapter.
     */
    private void loadSearchSuggestions(String query){
        List<String> data = suggestionFetcher.suggest(query);

        MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS);

        for (int index = 0; index < data.size(); index++) {
            cursor.addRow(new Object[]{index, data.get(index)});
        }
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(()-> showSuggestions(cursor));
    }

    private void showSuggestions(MatrixCursor cursor){
        // CursorAdapter.changeCursor closes the previous cursor when it swaps in the new one.
        searchView.getSuggestionsAdapter().changeCursor(cursor);
    }

    /**
     * With no songs in songList, the sheet becomes hideable and hidden. With songs, it can't
     * be hidden: it is expanded while playing and collapsed otherwise. Exceptions are only
     * printed.
     */
    private void updateBottomSheet(boolean playing){
        // Covers any call made while bottomSheet has no value yet.
        if(bottomSheet == null){
            return;
        }
        try {
            // The sheet's visibility depends on songList, not on the argument. For example, an
            // empty list with playing=true still hides the sheet.
            if (appState.songList.getValue() != null && !appState.songList.getValue().isEmpty()) {

                if(playing){
                    bottomSheet.setHideable(false);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                    bottomSheet.setHideable(false);
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            } else {
                // BottomSheetBehavior accepts STATE_HIDDEN only while hideable, so
                // setHideable(true) has to come before setState.
                bottomSheet.setHideable(true);
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Starts PlayerService on every onStart while appState.enabled is true.
        if(appState.enabled) {
            startService(new Intent(getApplicationContext(), PlayerService.class));
        }
    }

    @Override
    protected void onStop() {

        Logger.skipLog(this, "onStop ");
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Removes observers under the same keys used to add them. The adapter removes its
        // selectedPlaylist observer itself, and pagerAdapter is null when the layout has no pager
        // or onCreate returned early.
        queryText.removeObserver(this.getClass().getSimpleName());
        appState.showNowPlaying.removeObserver(this.getClass().getSimpleName());

        if(pagerAdapter != null){
            pagerAdapter.unsubscribePlaylist();
        }

        super.onDestroy();
    }

    @Override
    public <T extends View> T findViewById(int id) {

        // Before binding is set, lookups fall back to the default hierarchy. A missing id returns
        // null, and the cast is unchecked.
        View view = binding != null ? binding.getRoot().findViewById(id) : super.findViewById(id);
        return view != null ? (T) view : null;
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first turns showNowPlaying off while the sheet is expanded, then closes an open
        // drawer, and only then falls through to the default.
        if (appState.sheetExpanded.get()) {

            appState.showNowPlaying.setValue(false);
        } else if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Sets up the search field, restores the last saved query and connects the suggestion adapter
     * and listeners.
     */
    private void setupSearchView(){

        searchView = findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(false);
        searchView.setQueryHint(getString(R.string.header_search));
        searchView.setOnQueryTextListener(this);

        // submit=true fires onQueryTextSubmit, so the saved search runs again at startup. An empty
        // saved search is skipped.
        if(!preferences.getSearch().isEmpty()){
            searchView.setQuery(preferences.getSearch(), true);
        }

        // The adapter starts with no cursor and maps the text column onto autocomplete_text;
        // loadSearchSuggestions supplies the cursors later.
        searchView.setSuggestionsAdapter(new SimpleCursorAdapter(this, R.layout.autocomplete_list,
                null, new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1},
                new int[]{R.id.autocomplete_text}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));


        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {

                // Returning true consumes the highlight event, so SearchView's default handling of
                // a highlighted suggestion does not run.
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Reads the clicked row's text. setQuery with submit=true then routes it through
                // onQueryTextSubmit into searchFor.
                Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
                String query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));

                searchView.setQuery(query, true);

                return true;
            }
        });

        // Closing runs an empty search. Returning true tells SearchView the listener handled the
        // close, so its default clear-and-collapse is skipped.
        searchView.setOnCloseListener(()->clearSearch());

    }

    private boolean clearSearch() {

        searchFor("");
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        searchFor(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Two or more characters ask for suggestions. Zero or one character clears the suggestion
        // list, and only empty text also reruns the search. For example, "a" keeps the current
        // results, while "" searches for "".
        if(s.length() > 1){

            queryText.setValue(s);
        }else {
            try{
                searchView.getSuggestionsAdapter().changeCursor(null);
                if(s.isEmpty()){
                    searchFor(s);
                }
            }catch (Exception e){

                e.printStackTrace();
            }
        }
        return true;
    }

    public void searchFor(String query){

        // Runs performSearch on the UI thread; called from the main thread, runOnUiThread executes
        // it at once.
        runOnUiThread(()-> performSearch(query));
    }

    /**
     * Marks the app busy, saves the query and default post in preferences, drops keyboard focus,
     * then resets the loading flag of the visible page. Without a pager it uses the saved default
     * page instead.
     */
    private void performSearch(String query) {

        appState.busyFlag.setValue(true);
        preferences.setDefaultPost("xx");
        preferences.setSearch(query);
        searchView.clearFocus();


        if (viewPager != null) {

            clearTabFlag(viewPager.getCurrentItem());
        }else{

            clearTabFlag(preferences.getDefaultPage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.menu_restart){

            // The restart item still falls through to super.onOptionsItemSelected below.
            AppUtils.restartApp(this, 200);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Returning true marks the item as selected; the actual handling runs through
        // runOnUiThread.
        runOnUiThread(()-> onNavigationItemClicked(item));
        return true;
    }

    private void onNavigationItemClicked(@NonNull MenuItem item){
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_manage) {
            Intent intent = new Intent(BaseMainActivity.this, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else if (id == R.id.nav_about) {

            Intent intent = new Intent(BaseMainActivity.this, About.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else if (id == R.id.nav_share) {
            shareApp();
        }else if (id == R.id.otherApps) {
            Intent intent = new Intent(this, OtherAppsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_rate) {

            new RateDialog().show(getSupportFragmentManager(), RateDialog.class.getSimpleName());
        }

        // The drawer closes after every item, including ids matched by no branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }
    
    /**
     * Builds a text/plain share whose body is share_desc followed by the store link for this
     * package name and a blank line. Any exception is printed and nothing is shared.
     */
    private void shareApp(){
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            String shareBody = "";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String link = "https://play.google.com/store/apps/details?id=";
            shareBody = getString(R.string.share_desc) + Uri.parse(link + getPackageName()) +"\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a pager, pagerAdapter stays null and no tabs are set up.
     */
    private void setupViewPager() {
        if(viewPager == null){
            return;
        }
        pagerAdapter = new LibraryPagerAdapter(getSupportFragmentManager());
        // Subscribes before the adapter is attached, so a playlist selection arriving now is still
        // applied once the pager is ready.
        pagerAdapter.subscribePlaylist();
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(preferences.getDefaultPage());

        tabLayout = findViewById(R.id.library_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This listener is added after setCurrentItem above, so it does not hear that initial
        // selection.
        viewPager.addOnPageChangeListener(pagerAdapter);

        // The initial page therefore gets its loading flag reset here, 200 ms later, instead of
        // through onPageSelected.
        new Handler(Looper.getMainLooper()).postDelayed(this::refreshCurrentTab, 200);
    }

    private void refreshCurrentTab(){

        clearTabFlag(viewPager.getCurrentItem());
    }

    /**
     * Page positions follow getItem: 0 playlists, 1 local songs, 2 SoundCloud, 3
     * PagedSongListFragment, 4 VK. Any other position changes nothing.
     */
    void clearTabFlag(int pagePosition){
        switch (pagePosition){

            case 0:
                playlistViewModel.loadPlaylistsTrigger.setValue(false);
                break;

            case 1:

                tabStates.localLoading.setValue(false);
                break;

            case 2:

                tabStates.soundCloudLoading.setValue(false);

                break;

            case 3:

                tabStates.remoteLoading.setValue(false);
                break;

            case 4:
                tabStates.vkLoading.setValue(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 123 is handled. Its first result decides storageGranted, and an empty
        // result array counts as a denial.
        if (requestCode == 123) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                appState.storageGranted.setValue(true);
            } else {
                appState.storageGranted.setValue(false);

                // A denial also shows the permission rationale on the UI thread.
                runOnUiThread(this::showPermissionHelp);
            }
        }
    }

    private void showPermissionHelp(){

        PermissionHelper.showPermissionRationale(this);
    }



    private void scheduleLoadMessage(){

        Schedulers.io().scheduleDirect(this::loadMessage);
    }

    /**
     * Runs on the IO scheduler; only a message with non-empty text is posted to the main looper
     * for display.
     */
    private void loadMessage(){

        MessageClient.Message message = messageClient.fetchMessage();
        if(!message.txt.isEmpty()){

            AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(()-> showMessageDialog(message));
        }
    }

    private void showMessageDialog(MessageClient.Message message){

        // The dialog shows the message text and link, and message.cancelable decides whether it
        // can be dismissed.
        new MessageDialog.Builder(this)
                .setLink(message.url)
                .setMessage(message.txt).show(message.cancelable);
    }

    /**
     * Supplies the library pages and listens for page changes. Each fragment is created once and
     * cached in a field. Page 0 switches between the playlist list and one playlist's songs,
     * depending on selectedPlaylist.
     */
    class LibraryPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        PlaylistFragment homeFragment;

        PlaylistSongsFragment detailFragment;

        PagedSongListFragment youtubeFragment;

        SoundCloudSongsFragment soundCloudFragment;

        SongListFragment musicFragment;

        VkSongsFragment vkFragment;

        Playlist selectedPlaylist;

        LibraryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {

            // POSITION_NONE makes notifyDataSetChanged drop the page-0 fragment and ask getItem(0)
            // again, which is what swaps list and detail. The other pages are kept.
            if (object instanceof PlaylistFragment || object instanceof PlaylistSongsFragment) {

                return POSITION_NONE;
            } else {

                return POSITION_UNCHANGED;
            }
        }

        void subscribePlaylist(){

            // The key adds "showPlaylist" to the adapter's simple class name; unsubscribePlaylist
            // must use the same string.
            appState.selectedPlaylist.addObserver(this.getClass().getSimpleName() + "showPlaylist",
                    this::postPlaylist);
        }

        private void postPlaylist(Playlist playlist){
            // Moved to the main looper because showPlaylist changes the pager's contents.
            AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(()->showPlaylist(playlist));
        }

        private void showPlaylist(Playlist playlist){

            Logger.skipLog(this, "showPlaylist " + playlist.getName());

            // Works as a toggle. With nothing selected, a playlist with an id other than -1 opens;
            // any other event clears the selection. For example, id 7 opens, the next event of any
            // kind goes back to the list, and id -1 never opens.
            if(playlist.getId() != -1 && selectedPlaylist == null){
                selectedPlaylist = playlist;
            }else {
                selectedPlaylist = null;
            }

            notifyDataSetChanged();
        }

        void unsubscribePlaylist(){

            appState.selectedPlaylist.removeObserver(this.getClass().getSimpleName() + "showPlaylist");
        }




        @Override
        public Fragment getItem(int position) {

            Logger.skipLog(this, "get fragment" + position);

            switch (position) {
                case 0:

                    if(selectedPlaylist != null){
                        if(detailFragment == null){

                            detailFragment = new PlaylistSongsFragment();
                        }
                        // One detail fragment is reused and re-pointed at whichever playlist is
                        // selected each time page 0 is rebuilt.
                        detailFragment.setPlaylist(selectedPlaylist);
                        return detailFragment;
                    }
                    return homeFragment == null ? homeFragment = new PlaylistFragment() : homeFragment;

                case 1:

                    return musicFragment == null ? musicFragment = new SongListFragment() : musicFragment;


                case 2:

                    return soundCloudFragment == null ? soundCloudFragment = new SoundCloudSongsFragment() : soundCloudFragment;

                case 3:

                    if(youtubeFragment == null){

                        youtubeFragment = new PagedSongListFragment();
                    }

                    return youtubeFragment;

                case 4:
                    return vkFragment == null ? vkFragment = new VkSongsFragment() : vkFragment;

                default:
                    return homeFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return getString(R.string.header_playlists);

                case 1:

                    // Page 1 gets the downloads title when preferences.isStatus() is true, and the
                    // music title otherwise.
                    return preferences.isStatus() ? getString(R.string.header_downloads) :
                            getString(R.string.header_music);

                case 2:
                    return getString(R.string.header_sc);

                case 3:
                    return getString(R.string.header_youtube);

                case 4:
                    return getString(R.string.header_vk);

                default:
                    return getString(R.string.header_playlists);
            }
        }

        @Override
        public int getCount() {

            // isStatus true shows all five pages. False shows only pages 0 and 1, the playlists
            // and local songs.
            return preferences.isStatus() ? 5 : 2;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            runOnUiThread(() -> handlePageSelected(position));
        }
        /**
         * Shows the FAB only on the playlist page, clears any open suggestions, and resets the
         * selected page's loading flag.
         */
        private void handlePageSelected(int position){

            Logger.skipLog(this, "onPageSelected " + position);
            if(position == 0){
                fab.show();
            }else{
                fab.hide();
            }
            searchView.getSuggestionsAdapter().changeCursor(null);
            clearTabFlag(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
