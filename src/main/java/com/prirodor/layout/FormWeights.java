package com.prirodor.layout;

public final class FormWeights
{
    /** Maximum weight value (inclusive). */
    public static final int MAX_WEIGHT = Integer.MAX_VALUE;

    private int[]    _weights;
    private double[] _normalizedWeights;

    public FormWeights(int count,
                       boolean expand)
    {
        this(count, expand ? 1 : 0);
    }

    public FormWeights(int count, int weight)
    {
        if (weight < 0)
        {
            throw new IllegalArgumentException("negative weight");
        }
        _weights = new int[count];
        for (int i = 0; i < _weights.length; i++)
        {
            _weights[i] = weight;
        }
        _normalizedWeights = null;
    }

    public FormWeights(int[] weights)
    {
        for (int i = 0; i < weights.length; i++)
        {
            if (weights[i] < 0)
            {
                throw new IllegalArgumentException(
                    "negative weight at index " + i);
            }
        }
        _weights = weights;
        _normalizedWeights = null;
    }

    /**
     * Return the number of weights mapped by this <code>FormWeights</code>.
     *
     * @return the number of weights mapped by this <code>FormWeights</code>
     */
    public int getWeightCount()
    {
        return _weights.length;
    }

    /**
     * Return the weight value at the given index.  Note that this will throw
     * an <code>IndexOutOfBoundsException</code> if the index is not within the
     * bounds of the weight array.
     *
     * @param index the weight index.
     *
     * @return the weight value at the given index.
     *
     * @see #getNormalizedWeight
     */
    public int getWeight(int index)
    {
        return _weights[index];
    }

    /**
     * Set the weight value at the given index.  Note that this will throw an
     * <code>IndexOutOfBoundsException</code> if the index is not within the
     * bounds of the weights array.
     *
     * @param index the weight index.
     * @param weight the weight value.
     */
    public void setWeight(int index,
                          int weight)
    {
        if (weight < 0)
        {
            throw new IllegalArgumentException("negative weight");
        }
        _weights[index] = weight;
        _normalizedWeights = null;
    }

    /**
     * Return the normalized value for the weight at the given index.  Note
     * that this will throw an <code>IndexOutOfBoundsException</code> if the
     * index is not within the bounds of the weights array.
     *
     * @param index the normalized weight index.
     *
     * @return the normalized value for the weight at the given index.
     *
     * @see #getWeight
     */
    public double getNormalizedWeight(int index)
    {
        if (_normalizedWeights == null)
        {
            long total = 0;
            for (int i = 0; i < _weights.length; i++)
            {
                total += _weights[i];
            }
            _normalizedWeights = new double[_weights.length];
            for (int i = 0; i < _weights.length; i++)
            {
                _normalizedWeights[i] = total != 0 ? 
                    (double)_weights[i]/(double)total : 0.0d;
            }
        }
        if (index >= _normalizedWeights.length)
        {
            throw new IndexOutOfBoundsException(
                "normalized weight index " + index + " > " +
                (_normalizedWeights.length - 1));
        }
        return _normalizedWeights[index];
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        buffer.append("[weights={");
        for (int i = 0; i < _weights.length; i++)
        {
            if (i > 0)
            {
                buffer.append(",");
            }
            buffer.append(_weights[i]);
        }
        buffer.append("}]");
        return buffer.toString();
    }
}
