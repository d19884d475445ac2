/*
 * Holds one float relative size. Two instances are equal only when their sizes match exactly, and
 * clone makes a new instance with the same size.
 */
package com.prirodor.layout;

public class RelativeConstraints implements Cloneable {
    float relativeSize; 

    public RelativeConstraints(double relativeSize) {
        this((float)relativeSize);
    }

    public RelativeConstraints(float relativeSize) {
        this.relativeSize = relativeSize;
    }

    public float getRelativeSize() {
        return relativeSize;
    }

    public void setRelativeSize(float relativeSize) {
        this.relativeSize = relativeSize;
    }
    
    public int hashCode(){
        // The size is scaled by 100 and truncated, so equal sizes always hash alike; for example,
        // 0.255f and 0.259f both hash to 25.
        return (int)(relativeSize*100);
    }
    
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RelativeConstraints)) {
            return false;
        }
        RelativeConstraints r = (RelativeConstraints)o;
        return r.relativeSize == relativeSize;
    }
    
    public Object clone(){
        return new RelativeConstraints(relativeSize);
    }

    public String toString(){
        return getClass().getName() + "[relativeSize=" + relativeSize + "]";
    }
}
