/*
 * Checks that Jackson, given an IgnoreInheritedIntrospector built for Player, writes the fields
 * that Player and its nested Item declare and leaves out the field both of them inherit from Base.
 */
package com.gartenix.util;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

public class IgnoreInheritedIntrospectorTest {

    public static class Base {
        public int inherited = 1;
    }

    public static class Player extends Base {
        public String name = "p";
        public Item item = new Item();

        /**
         * Item also extends Base, so the expected JSON shows that the inherited field is dropped
         * inside the nested object too, not only at the top level.
         */
        public static class Item extends Base {
            public int count = 2;
        }
    }

    @Test
    public void writesOwnAndNestedPropertiesButNotTheSuperclasses() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setAnnotationIntrospector(new IgnoreInheritedIntrospector<>(Player.class));

        assertEquals("{\"name\":\"p\",\"item\":{\"count\":2}}", mapper.writeValueAsString(new Player()));
    }
}
