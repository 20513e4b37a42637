package com.calrovex.checkinaround.business

import java.io.Serializable

/**
 * One product of a product search, as the server lists it (every field is text).
 */
data class ProductInfoAllList(
    var rowNum: String, var productId: String, var productName: String, var addedBy: String, var addedDate: String,
    var brandId: String, var departmentId: String, var sectionId: String, var unitId: String, var unitValue: String,
    var productBarcode: String, var productASINNo: String, var isApproved: String, var approvedBy: String, var approvedOn: String,
    var unitPriceCurrencyId: String, var unitPrice: String, var mpn: String, var model: String, var manufacturerId: String,
    var color: String, var packageQty: String, var dimension: String, var productDescription: String, var productImageCount: String,
    var hasFeatures: String, var businessProductImage: String, var brandName: String, var manufacturerName: String,
    var currencyNameSymbol: String, var unitName: String, var imageFolderName: String, var mobileMidImageName: String
) : Serializable
