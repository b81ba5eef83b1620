/*
 * Empty class with no fields or methods besides the default constructor.
 */
package com.app.bgm.ui.im.event;

public class NewPushMessageEvent {
}
