/*
 * Empty final class with no members, visible only inside its package.
 */
package com.e.config;

final class ConfigPayload {
}
