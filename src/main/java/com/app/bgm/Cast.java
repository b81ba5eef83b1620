package com.app.bgm;

/**
 * Declares no fields or methods, so it carries no state or behaviour.
 */
public class Cast {

}
