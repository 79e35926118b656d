// Stand-in for the player engine's audio attributes and their builder (a_2).
package com.google.android.exoplayer2.a;

public class b_2 {

    /** The content type (2: music). */
    final int contentType;

    private b_2(int contentType) {
        this.contentType = contentType;
    }

    public static class a_2 {
        private int contentType;

        /** Sets the content type. */
        public a_2 a(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public b_2 a() {
            return new b_2(contentType);
        }
    }
}
