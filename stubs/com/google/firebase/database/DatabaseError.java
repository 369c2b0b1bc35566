/*
 * Stand-in for Firebase Realtime Database (not served here): the in-memory tree reports no errors,
 * so nothing makes one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
