package com.evbevex.carrentalvendor.Model;

import org.json.JSONArray;

/**
 * A customer's review of a car: who wrote it, the text, the star rating and the raw
 * question_answer array.
 */
public class ReviewModel {
    String name;
    String feedback;
    float rating;
    JSONArray question_answer;

    public ReviewModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public JSONArray getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(JSONArray question_answer) {
        this.question_answer = question_answer;
    }
}
