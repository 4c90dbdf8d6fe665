/* Stand-in for the Facebook SDK's LoginClient; only its Result, which the login screen returns in its Intent. */
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;

public class LoginClient {
    public static class Result implements Parcelable {
        public final AccessToken token;

        public Result(AccessToken token) {
            this.token = token;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token.getToken());
            dest.writeString(token.getUserId());
        }
    }
}
