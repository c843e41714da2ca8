/*
 * Callback contract through which an implementer receives a text message.
 */
package com.brarorio;

public interface fragmentNofyInterface {
    void notify(String msg);
}
