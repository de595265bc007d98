/*
 * Mutable holder for a single name, written only through setName.
 */
package com.evdatra.app.commons;

public class Holder<T> {
  private String name;

  public void setName(String name) {
    this.name = name;
  }

}
