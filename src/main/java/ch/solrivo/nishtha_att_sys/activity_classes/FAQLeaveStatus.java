/*
 * Holds one FAQ entry's id, question and answer strings from the constructor, read through
 * getters; the class has no setters.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

public class FAQLeaveStatus {
    String question, answer,id;

    public String getQuestion() {
        return question;
    }
    public String getid() {
        return id;
    }
    public String getAnswer() {
        return answer;
    }

    public FAQLeaveStatus( String id,String question, String answer) {
        this.question = question;
        this.answer = answer;
        this.id=id;

    }
}
