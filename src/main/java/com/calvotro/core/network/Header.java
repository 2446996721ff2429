package com.calvotro.core.network;

/**
 * Named header carried in a request's optional headers array.
 */
public class Header
{
    public String getName() {
        throw null;
    }
}
