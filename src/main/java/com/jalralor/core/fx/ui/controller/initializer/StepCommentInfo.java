/*
 * Interface with no members, usable only as a type marker.
 */
package com.jalralor.core.fx.ui.controller.initializer;

public interface StepCommentInfo {
}
