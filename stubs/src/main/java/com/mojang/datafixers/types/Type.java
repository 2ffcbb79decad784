// Stand-in for DataFixerUpper's Type, written for this mod: the (unused) data-fixer type of a block entity.
package com.mojang.datafixers.types;

public interface Type<A> {
}
