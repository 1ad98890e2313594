/*
 * Stand-in for Firebase's FirebaseOptions (not served here): the project settings an app is
 * made with. The stand-in backend runs in this process, so it needs none of them.
 */
package com.google.firebase;

public final class FirebaseOptions {
    public static final class Builder {
        public Builder setProjectId(String projectId) { return this; }
        public Builder setStorageBucket(String storageBucket) { return this; }
        public Builder setApplicationId(String applicationId) { return this; }
        public Builder setApiKey(String apiKey) { return this; }
        public Builder setGcmSenderId(String gcmSenderId) { return this; }

        /**
         * Nothing is kept or checked; Firebase's build() rejects an empty apiKey or applicationId.
         */
        public FirebaseOptions build() { return new FirebaseOptions(); }
    }
}
