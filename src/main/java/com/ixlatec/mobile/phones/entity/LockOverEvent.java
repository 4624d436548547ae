/*
 * Holds no fields, so only its type carries meaning when used as an event.
 */
package com.ixlatec.mobile.phones.entity;

public final class LockOverEvent {

}
