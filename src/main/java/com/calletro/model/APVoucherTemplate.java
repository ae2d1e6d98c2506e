/*
 * Only the base id, name and images, under a type of its own.
 */
package com.calletro.model;

public class APVoucherTemplate extends APModel {
}
