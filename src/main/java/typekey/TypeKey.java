/*
 * Wraps a reflective Type as a map key. The type is canonicalized once, its raw class and hash are
 * cached, and equality goes through TypeUtils.equal on the canonical forms.
 */
package typekey;

import typeutil.TypeUtils;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * 类型键
 */
public final class TypeKey {
    public final Class rawType;
    public final Type type;
    public final int hash;

    public TypeKey(Type type) {
        // A null type throws NullPointerException here.
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = TypeUtils.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeKey && TypeUtils.equal(type, ((TypeKey) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
