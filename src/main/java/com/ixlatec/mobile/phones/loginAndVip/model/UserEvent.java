/*
 * Empty event class that carries no data, so subscribers learn from its type alone.
 */
package com.ixlatec.mobile.phones.loginAndVip.model;

public class UserEvent {
}
