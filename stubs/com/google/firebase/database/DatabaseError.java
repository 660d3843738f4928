// Stand-in for a Firebase Realtime Database error (a Google server, not reachable here); the
// in-memory tree never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
