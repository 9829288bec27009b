package com.gartenix.util;

import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.util.ArrayList;
import java.util.List;

/**
* @Description 得到对象在json化时是否该忽略
* 忽略掉父类的属性
*/
public class IgnoreInheritedIntrospector<T> extends JacksonAnnotationIntrospector {

	private static final long serialVersionUID = 1L;
	
	private Class<T> clazz;

	private List<Class<?>> innerClazz = new ArrayList<>();

	public IgnoreInheritedIntrospector(Class<T> clazz) {
    	this.clazz = clazz;
    	Class<?>[] classes = clazz.getDeclaredClasses();
		int size = classes.length;
		for (int i=0; i<size; i++) {
			innerClazz.add(classes[i]);
		}

    }

	@Override
    public boolean hasIgnoreMarker(AnnotatedMember m) {
		// Kept when m.getDeclaringClass() is a nested class of clazz; checked before the clazz test.
		if (innerClazz.contains(m.getDeclaringClass())){
			return false;
		}
    	if(m.getDeclaringClass() == clazz){
    		//判断是否是父类中的
    		return super.hasIgnoreMarker(m);
    	}
    	// Any other m.getDeclaringClass(), such as a superclass, is ignored.
    	return true;
    }

}
