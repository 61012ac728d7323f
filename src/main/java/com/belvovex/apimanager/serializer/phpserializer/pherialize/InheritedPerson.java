/*
 * Subclass of Person that adds only its own serialVersionUID and passes every constructor argument
 * straight to Person.
 */
package com.belvovex.apimanager.serializer.phpserializer.pherialize;

public class InheritedPerson extends Person {

	public static final long serialVersionUID = -3282108166577595725L;

	public InheritedPerson(String name, int age, boolean earthling, Object special) {
		super(name, age, earthling, special);
	}

}
