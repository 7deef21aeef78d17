package designer

import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment

/** The designer's callbacks, made with the designer screen they act on. */
class DesignerCallbacks(val fragment: DesignerFragment)
