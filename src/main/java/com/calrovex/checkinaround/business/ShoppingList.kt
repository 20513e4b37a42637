/*
 * A serializable record of one shopping list, with every field, counts and flags included, held as
 * a mutable string.
 */
package com.calrovex.checkinaround.business

import java.io.Serializable

data class ShoppingList( var ShoppingListId: String,  var ShoppingListName: String,  var ProfileId: String,  var AddedOn: String,  var ProductCount: String,  var status: String,  var isActive: String) : Serializable
