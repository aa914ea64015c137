// Stand-in for the sign-in SDK's GoogleSignInClient: signs nobody in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {
}
