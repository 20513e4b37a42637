package com.calrovex.checkinaround.business

/**
 * Set when a product, its photos or features were saved, so the business page reloads its product list on resume.
 */
object ActivityAddProduct {
    @JvmField
    var AddProductWebServiceCall = false
}
