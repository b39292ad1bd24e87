package com.quavivex.app.bus;

/** JUnit category of the tests that open an ObjectBox store (left out on Arm: see pom.xml). */
public interface OpensStore {
}
