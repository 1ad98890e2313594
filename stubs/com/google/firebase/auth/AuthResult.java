/*
 * Stand-in for Firebase Authentication's AuthResult (not served here): the result of a sign-in.
 * Its callers only test whether the task succeeded.
 */
package com.google.firebase.auth;

/**
 * Has none of AuthResult's members, such as getUser().
 */
public interface AuthResult {
}
