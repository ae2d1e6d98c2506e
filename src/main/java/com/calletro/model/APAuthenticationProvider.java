/*
 * Authentication provider entry of an account, adding no fields to APModel.
 */
package com.calletro.model;

public class APAuthenticationProvider extends APModel {
}
