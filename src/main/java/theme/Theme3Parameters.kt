/*
 * Null fields mark theme parts that createMdc3Theme was told to skip.
 */
package theme

import app.ui.c6_2
import app.ui.t0_2
import app.ui.z3_2

data class Theme3Parameters(val colorScheme: t0_2?, val typography: c6_2?, val shapes: z3_2?)
