/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.lorrilor.itools.storage;

public final class AppDownloadRecord {
}
