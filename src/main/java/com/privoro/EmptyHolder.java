/*
 * Public final class with no fields and no behaviour beyond its empty constructor.
 */
package com.privoro;

public final class EmptyHolder
{

    public EmptyHolder()
    {
    }
}
