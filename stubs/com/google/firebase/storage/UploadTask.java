// Stand-in for a Firebase Storage upload: StorageReference.putFile answers a Task of its snapshot.
package com.google.firebase.storage;

/**
 * Not itself a Task, unlike Firebase's.
 */
public class UploadTask {
    public static class TaskSnapshot {
        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
