// Stand-in for com.j256.ormlite.field.e, ORMLite's FieldType (one mapped column) under the ProGuard
// name the first commit's ORMLite fragments name; only passed through, no member is called.
package com.j256.ormlite.field;

public class e {
}
