/*
 * Holds one product as listed by a business, combining catalogue details, image file names and
 * pricing into a flat record of text fields that Java serialization can store and restore.
 */
package com.calrovex.checkinaround.business

import java.io.Serializable

/**
 * Every property is a non-null String, so prices, counts and dates stay text that callers must
 * parse themselves. Being a data class, equality, hashing and copy() cover all constructor
 * properties. Because they are var, one changed field alters equality.
 */
data class Sellers(
    var ProductId: String,
    var ProductName: String,
    var BrandId: String,
    var DepartmentId: String,
    var SectionId: String,
    var ProductBarcode: String,
    var ProductASINNo: String,
    var MPN: String,
    var Model: String,
    var ManufacturerId: String,
    var Color: String,
    var UnitId: String,
    var UnitValue: String,
    var PackageQty: String,
    var Dimension: String,
    var ReleaseDate: String,
    var ProductImageCount: String,
    var hasFeatures: String,
    var BusinessXProductId: String,
    var businessId: String,
    var AddedDate: String,
    var PhotoCount: String,
    var ThumbImageName: String,
    var OriginalImageName: String,
    var MobileMidImageName: String,
    var WebMidImageName: String,
    var DefaultImageId: String,
    var WebMaxImageName: String,
    var ProductSKUNumber: String,
    var CurrencyId: String,
    var saleRate: String,
    var productMRP: String,
    var discountType: String,
    var discount: String,
    var PerUnitPrice: String,
    var businessName: String,
    var areaName: String,
    var ImageFolderName: String,
    var Sequence: String,
    var BusinessProductImage: String,
    var BrandName: String,
    var ManufacturerName: String,
    var currencyNameSymbol: String,
    var UnitName: String,
    var ImageFolderNameMaster: String,
    var MobileMidImageNameMaster: String
) : Serializable {
}
