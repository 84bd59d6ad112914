/*
 * Holds one parsed update reply: whether an update is offered, its version code and name, the
 * download URL and the change notes.
 */
package com.selvobex.util;

final class UpdateInfo {

    boolean needsUpdate;

    int versionCode;

    String versionName;

    String downloadUrl;

    String changelog;

}
