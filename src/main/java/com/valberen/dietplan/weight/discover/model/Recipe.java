/*
 * Holds one recipe read from a Firebase Realtime Database snapshot, together with the category it
 * was listed under. fromSnapshot takes the category from the caller and the key from the snapshot,
 * copies each text child trimmed, and counts likes and comments from the number of their children.
 * toDeepLink then joins category and key into an app link that identifies the recipe. Children
 * missing from the snapshot leave their fields null, or zero for the counts.
 */
package com.valberen.dietplan.weight.discover.model;

import com.google.firebase.database.DataSnapshot;

public class Recipe {

    private String order;

    private String name;

    private String desc;

    private String category;

    private String time;

    private String servings;

    private String image;

    private String ingredients;

    private String directions;

    private String nutrition;

    private String recipeTime;

    /**
     * Database key of the recipe node; together with category it forms the identity used by
     * toDeepLink.
     */
    private String key;

    /**
     * Number of child entries under comments, not a stored number.
     */
    private long commentCount;

    private long likeCount;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getRecipeTime() {
        return recipeTime;
    }

    public void setRecipeTime(String recipeTime) {
        this.recipeTime = recipeTime;
    }

    public String getDescription() {
        return desc;
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns null for a null snapshot. The category is not read from the snapshot, so the caller
     * must pass the category node the recipe came from; it is stored unchanged, even when null.
     */
    public static Recipe fromSnapshot(String category, DataSnapshot dataSnapshot) {

        if (dataSnapshot == null) {
            return null;
        }

        Recipe recipe = new Recipe();
        recipe.setKey(dataSnapshot.getKey());
        recipe.setCategory(category);

        // Each text field is trimmed, so leading or trailing spaces in the stored value never
        // reach callers of the getters.
        DataSnapshot child = dataSnapshot.child("name");
        if(child != null && child.getValue() != null) {
            recipe.setName(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("image");
        if(child != null && child.getValue() != null) {
            recipe.setImage(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("servings");
        if(child != null && child.getValue() != null) {
            recipe.setServings(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("time");
        if(child != null && child.getValue() != null) {
            recipe.setTime(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("ingredients");
        if(child != null && child.getValue() != null) {
            recipe.setIngredients(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("directions");
        if(child != null && child.getValue() != null) {
            recipe.setDirections(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("nutrition");
        if(child != null && child.getValue() != null) {
            recipe.setNutrition(child.getValue().toString().trim());
        }

        // Likes are counted rather than read: a likes node with three child entries gives
        // likeCount 3, whatever those entries hold.
        child = dataSnapshot.child("likes");
        if(child != null && child.getValue() != null) {
            recipe.setLikeCount(child.getChildrenCount());
        }

        // Comments are counted the same way as likes.
        child = dataSnapshot.child("comments");
        if(child != null && child.getValue() != null) {
            recipe.setCommentCount(child.getChildrenCount());
        }

        // Stored under desc in the database but exposed through getDescription and setDescription.
        child = dataSnapshot.child("desc");
        if(child != null && child.getValue() != null) {
            recipe.setDescription(child.getValue().toString().trim());
        }

        child = dataSnapshot.child("recipeTime");
        if(child != null && child.getValue() != null) {
            recipe.setRecipeTime(child.getValue().toString().trim());
        }

        // Order is kept as text and not parsed.
        child = dataSnapshot.child("order");
        if(child != null && child.getValue() != null) {
            recipe.setOrder(child.getValue().toString().trim());
        }

        return recipe;
    }

    /**
     * Builds the link by string concatenation, so a null category or key appears as the text null;
     * for category breakfast and key r1 the link ends in PARAM_CID=breakfast&PARAM_ID=r1.
     */
    public String toDeepLink() {

        return "wta://recipe_online?PARAM_CID=" + getCategory() + "&PARAM_ID=" + key;
    }
}
