package com.app.bgm.model;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface IBaseModel {

}
