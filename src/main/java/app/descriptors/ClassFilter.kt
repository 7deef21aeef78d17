/*
 * Decides per class member whether a class is included, and supplies no constructors, properties,
 * functions or nested classes for any class. Behaviour depends only on a private kind code, fixed
 * by the four shared companion instances.
 */
package app.descriptors

class ClassFilter private constructor(private val kind: Int): ClassDescriptorFilter, ScopeFilter {
    override fun shouldIncludeClass(
        classDescriptor: ClassDescriptor,
        member: MemberDescriptor
    ): Boolean = when (kind) {
        // ACCEPT_ALL (kind 1) includes everything; kinds 0, 2 and 3 exclude members annotated with
        // FilterAnnotations.EXCLUDED.
        1 -> true
        else -> !member.annotations.hasAnnotation(FilterAnnotations.EXCLUDED)
    }
    override fun constructorsFor(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun propertiesFor(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun functionsFor(
        name: TextCodec,
        classDescriptor: ClassDescriptor
    ): Collection<Any> = emptyList()

    override fun nestedClassesFor(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    companion object {
        val DEFAULT_FILTER = ClassFilter(0)
        val ACCEPT_ALL = ClassFilter(1)
        val NO_ANNOTATION_FILTER: ClassFilter = ClassFilter(2)
        val NO_OP: ClassFilter = ClassFilter(3)
    }
}
