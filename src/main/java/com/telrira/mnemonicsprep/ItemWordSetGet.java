/*
 * Carries one word's eight text columns between screens as plain mutable fields, each with its own
 * getter and setter. Nothing is checked or converted: a field stays null until it is set, and a
 * getter hands back exactly the reference last stored.
 */
package com.telrira.mnemonicsprep;

/**
 * One row of the Words table, as the lists, the quiz and the word screens fill and read it.
 */
public class ItemWordSetGet {
    /**
     * Every column is a String, favorites included, so favourite status is stored and compared as
     * text rather than as a boolean.
     */
    private String word, meaning, mnemonics, sentence1, sentence2, synonyms, speech, favorites;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public void setMnemonics(String mnemonics) {
        this.mnemonics = mnemonics;
    }

    public String getSentence1() {
        return sentence1;
    }

    public void setSentence1(String sentence1) {
        this.sentence1 = sentence1;
    }

    public String getSentence2() {
        return sentence2;
    }

    public void setSentence2(String sentence2) {
        this.sentence2 = sentence2;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    public String getSpeech() {
        return speech;
    }

    public void setSpeech(String speech) {
        this.speech = speech;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }
}
