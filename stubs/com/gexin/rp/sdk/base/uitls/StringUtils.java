/*
 * Stand-in for the string helper of a push-message SDK that no package registry serves; only the
 * member the beans call.
 */
package com.gexin.rp.sdk.base.uitls;

public class StringUtils {

  /** True when the text holds at least one character that is not white space. */
  public static boolean isNotBlank(String text) {
    return text != null && !text.trim().isEmpty();
  }
}
