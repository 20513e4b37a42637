/*
 * Holds one product row as 55 String fields, filled once by a single positional constructor and
 * read through getters or, for three fields, directly. Nothing is parsed or checked: prices,
 * counts, ids and dates stay as the text given, so any arithmetic or comparison is left to whoever
 * reads the object. Being Serializable, the whole object can travel as an Intent or Bundle extra.
 * There is no setter, but the fields are not final, so code in this package, or any code for the
 * public fields, can still change them after construction.
 */
package com.calrovex.checkinaround.business;

import java.io.Serializable;

/** A product of a business, as getbusinessproducts lists it; fields are named like the server's keys. */
public class ProductInfo implements Serializable {

    /**
     * Only these three fields are public; the rest are package-private, so code outside this
     * package must use the getters, and AdminImage has no getter at all.
     */
    public String BusinessXProductId, BusinessId, AdminImage;
    /**
     * RowNum, AddedBy, AddedByName, AddedDate and ThumbImageName have no getter, so only this
     * package can read them.
     */
    String RowNum, ProductId, ProductDescription, AddedBy, AddedByName, AddedDate, PhotoCount, ThumbImageName;
    /**
     * MobileMidImageName, WebMidImageName and DefaultImageId also have no getter.
     */
    String OriginalImageName, MobileMidImageName, WebMidImageName, DefaultImageId, ProductName, ProductTags, ProductImages, ImageFolderName;
    String BrandId, ManufacturerId, UnitPriceCurrencyId, UnitId, PackageQty, Dimension, Color, UnitValue;
    String UnitPrice, SaleRate, ProductMRP, DiscountType, Discount, PerUnitPrice, BrandName, ManufacturerName;
    String CurrencyNameSymbol, UnitName, ImageFolderNameMaster, MobileMidImageNameMaster, ProductBarcode, ProductASINNo, ProductSKUNumber, MPN;
    String Model, PerUnitId, PerUnitValue, ReleaseDate, DepartmentId, SectionId, AdminCopiedImage, PerUnitName;
    /**
     * hasFeatures is kept as text beside Features, and nothing here checks that the two agree;
     * hasFeatures has no getter.
     */
    String DepartmentName, SectionName, hasFeatures, Features;

    /**
     * Arguments are positional and in a different order from the field declarations: rowNum comes
     * first and adminImage third from last. Since all 55 are Strings, a swapped pair still
     * compiles and silently lands in the wrong field, so callers must follow this parameter list
     * exactly.
     */
    public ProductInfo(
            String rowNum, String businessXProductId, String businessId, String productId, String productDescription, String addedBy,
            String addedByName, String addedDate, String photoCount, String thumbImageName, String originalImageName, String mobileMidImageName,
            String webMidImageName, String defaultImageId, String productName, String productTags, String productImages, String imageFolderName,
            String brandId, String manufacturerId, String unitPriceCurrencyId, String unitId, String packageQty, String dimension,
            String color, String unitValue, String unitPrice, String saleRate, String productMRP, String discountType,
            String discount, String perUnitPrice, String brandName, String manufacturerName, String currencyNameSymbol, String unitName,
            String imageFolderNameMaster, String mobileMidImageNameMaster, String productBarcode, String productASINNo, String productSKUNumber, String mPN,
            String model, String perUnitId, String perUnitValue, String releaseDate, String departmentId, String sectionId,
            String adminCopiedImage, String perUnitName, String departmentName, String sectionName, String adminImage, String hasFeatures,
            String features) {
        // Each argument is stored as given, with no trimming, defaulting or null check, so a null
        // passed here comes back unchanged from the matching getter.
        RowNum = rowNum;
        BusinessXProductId = businessXProductId;
        BusinessId = businessId;
        ProductId = productId;
        ProductDescription = productDescription;
        AddedBy = addedBy;
        AddedByName = addedByName;
        AddedDate = addedDate;
        PhotoCount = photoCount;
        ThumbImageName = thumbImageName;
        OriginalImageName = originalImageName;
        MobileMidImageName = mobileMidImageName;
        WebMidImageName = webMidImageName;
        DefaultImageId = defaultImageId;
        ProductName = productName;
        ProductTags = productTags;
        ProductImages = productImages;
        ImageFolderName = imageFolderName;
        BrandId = brandId;
        ManufacturerId = manufacturerId;
        UnitPriceCurrencyId = unitPriceCurrencyId;
        UnitId = unitId;
        PackageQty = packageQty;
        Dimension = dimension;
        Color = color;
        UnitValue = unitValue;
        UnitPrice = unitPrice;
        SaleRate = saleRate;
        ProductMRP = productMRP;
        DiscountType = discountType;
        Discount = discount;
        PerUnitPrice = perUnitPrice;
        BrandName = brandName;
        ManufacturerName = manufacturerName;
        CurrencyNameSymbol = currencyNameSymbol;
        UnitName = unitName;
        ImageFolderNameMaster = imageFolderNameMaster;
        MobileMidImageNameMaster = mobileMidImageNameMaster;
        ProductBarcode = productBarcode;
        ProductASINNo = productASINNo;
        ProductSKUNumber = productSKUNumber;
        MPN = mPN;
        Model = model;
        PerUnitId = perUnitId;
        PerUnitValue = perUnitValue;
        ReleaseDate = releaseDate;
        DepartmentId = departmentId;
        SectionId = sectionId;
        AdminCopiedImage = adminCopiedImage;
        PerUnitName = perUnitName;
        DepartmentName = departmentName;
        SectionName = sectionName;
        AdminImage = adminImage;
        // The parameter has exactly the field's name, so without this. the line would assign the
        // parameter to itself and leave the field null. Every other pair differs by its capital
        // first letter.
        this.hasFeatures = hasFeatures;
        Features = features;
    }

    /**
     * Getters return the stored String as is. Code in another package can only reach the fields
     * that have a getter here, so reading, for example, AddedDate from elsewhere needs a getter
     * added first.
     */
    public String getBusinessXProductId() { return BusinessXProductId; }
    public String getBusinessId() { return BusinessId; }
    public String getProductId() { return ProductId; }
    public String getProductDescription() { return ProductDescription; }
    public String getPhotoCount() { return PhotoCount; }
    public String getOriginalImageName() { return OriginalImageName; }
    public String getProductName() { return ProductName; }
    public String getProductTags() { return ProductTags; }
    public String getProductImages() { return ProductImages; }
    public String getImageFolderName() { return ImageFolderName; }
    public String getBrandId() { return BrandId; }
    public String getManufacturerId() { return ManufacturerId; }
    public String getUnitPriceCurrencyId() { return UnitPriceCurrencyId; }
    public String getUnitId() { return UnitId; }
    public String getPackageQty() { return PackageQty; }
    public String getDimension() { return Dimension; }
    public String getColor() { return Color; }
    public String getUnitValue() { return UnitValue; }
    public String getUnitPrice() { return UnitPrice; }
    public String getSaleRate() { return SaleRate; }
    public String getProductMRP() { return ProductMRP; }
    public String getDiscountType() { return DiscountType; }
    public String getDiscount() { return Discount; }
    public String getPerUnitPrice() { return PerUnitPrice; }
    public String getBrandName() { return BrandName; }
    public String getManufacturerName() { return ManufacturerName; }
    public String getCurrencyNameSymbol() { return CurrencyNameSymbol; }
    public String getUnitName() { return UnitName; }
    public String getImageFolderNameMaster() { return ImageFolderNameMaster; }
    public String getMobileMidImageNameMaster() { return MobileMidImageNameMaster; }
    public String getProductBarcode() { return ProductBarcode; }
    public String getProductASINNo() { return ProductASINNo; }
    public String getProductSKUNumber() { return ProductSKUNumber; }
    public String getMPN() { return MPN; }
    public String getModel() { return Model; }
    public String getPerUnitId() { return PerUnitId; }
    public String getPerUnitValue() { return PerUnitValue; }
    public String getReleaseDate() { return ReleaseDate; }
    public String getDepartmentId() { return DepartmentId; }
    public String getSectionId() { return SectionId; }
    public String getPerUnitName() { return PerUnitName; }
    public String getDepartmentName() { return DepartmentName; }
    public String getSectionName() { return SectionName; }
    public String getFeatures() { return Features; }
}
