// Stand-in for Firebase Authentication's result of a sign-in or sign-up.
package com.google.firebase.auth;

public interface AuthResult {
}
