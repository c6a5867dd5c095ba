/*
 * Checks that FieldDescriptor equality and hashCode depend on both the field name and its
 * annotation properties. It also checks that a Builder changed after a build leaves earlier
 * descriptors as they were.
 */
package data.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LibraryDescriptorTest {
    /**
     * Runtime retention lets getAnnotation read Tag back from the nested classes.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Tag {
        int value();
    }

    @Tag(1) static class One { }
    @Tag(1) static class AlsoOne { }
    @Tag(2) static class Two { }

    @Test
    public void equalityCoversNameAndProperties() {
        Tag one = One.class.getAnnotation(Tag.class);
        FieldDescriptor plain = FieldDescriptor.of("age");
        // of(name) and builder(name).build() with no properties give equal descriptors, down to
        // the hash code.
        assertEquals(plain, FieldDescriptor.builder("age").build());
        assertEquals(plain.hashCode(), FieldDescriptor.builder("age").build().hashCode());
        assertNotEquals(plain, FieldDescriptor.of("name"));
        assertNull(plain.getProperty(Tag.class));

        FieldDescriptor.Builder builder = FieldDescriptor.builder("age").addProperty(one);
        FieldDescriptor tagged = builder.build();
        assertNotEquals(plain, tagged);
        assertSame(one, tagged.getProperty(Tag.class));
        // Tag(1) taken from another class still gives an equal descriptor, so properties compare
        // by annotation value rather than identity.
        assertEquals(tagged, FieldDescriptor.builder("age")
                .addProperty(AlsoOne.class.getAnnotation(Tag.class)).build());

        // a later property of the same type replaces it in new builds only
        builder.addProperty(Two.class.getAnnotation(Tag.class));
        assertEquals(2, builder.build().getProperty(Tag.class).value());
        assertEquals(1, tagged.getProperty(Tag.class).value());
        assertNotEquals(tagged, builder.build());
    }
}
