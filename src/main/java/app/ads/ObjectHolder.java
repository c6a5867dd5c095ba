/*
 * Unsynchronized holder for one Object, which stays null until setValue is first called.
 */
package app.ads;

public final class ObjectHolder
{
    private Object value;

    public final Object getValue()
    {
        return this.value;
    }

    public final void setValue(Object value)
    {
        this.value = value;
    }
}
