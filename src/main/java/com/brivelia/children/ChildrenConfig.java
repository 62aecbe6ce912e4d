/*
 * Final class with no members, so it holds no settings itself.
 */
package com.brivelia.children;

public final class ChildrenConfig {
}
