/*
 * The three states a Resource can carry: succeeded, failed, still loading.
 */
package com.hyphenate.easeui.common.enums;

public enum Status {
    SUCCESS, ERROR, LOADING
}
