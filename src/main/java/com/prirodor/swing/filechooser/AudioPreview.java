/*
 * Preview panel with Play and Stop buttons for audio files, used as a Previewable card in a file
 * chooser preview. setPreviewFile stops any playing clip and records the file. Play loads that file
 * into a fresh javax.sound.sampled Clip and starts it, and Stop halts and closes it.
 * At most one clip is held in _audiostream, because every play first stops the previous one.
 */
package com.prirodor.swing.filechooser;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPreview extends JPanel
                          implements Previewable
{
    private ResourceBundle _resourceBundle;
    private File           _file = null;
    /**
     * Non-null only while a clip started by playAudio may be playing; stopAudio and a failed
     * playAudio reset it to null.
     */
    private Clip           _audiostream = null;

    private JButton        _playButton;
    private JButton        _stopButton;


    public AudioPreview()
    {
        super(new GridLayout(2, 1));

        _playButton = new JButton("Play");
        _playButton.addActionListener(new ActionListener() {
                                          public void actionPerformed(ActionEvent event)
                                          {
                                              playAudio();
                                          }
                                      });
        add(_playButton);

        _stopButton = new JButton("Stop");
        _stopButton.addActionListener(new ActionListener() {
                                          public void actionPerformed(ActionEvent event)
                                          {
                                              stopAudio();
                                          }
                                      });
        add(_stopButton);

        // Load resource bundle
        try {
            // The bundle is looked up under this class's full name; if it is missing, the field
            // stays null and getResourceString falls back to bracketed keys.
            _resourceBundle = ResourceBundle.getBundle(getClass().getName());
        }
        catch (MissingResourceException x) {
            _resourceBundle = null;
            x.printStackTrace();
        }
    }


    private String getResourceString(String key)
    {
        if (_resourceBundle != null) {
            try {
                return _resourceBundle.getString(key);
            }
            catch (MissingResourceException x) {
            }
        }
        // Reached when there is no bundle or no entry, so a missing description shows as
        // "[filter.description]" instead of throwing.
        return "["+key+"]";
    }


    public JComponent getPreviewComponent()
    {
        return this;
    }


    public FileFilter[] getFileFilters()
    {
        return new FileFilter[] { new FileFilter()
                                     {
                                         public boolean accept(File file)
                                         {
                                             // Compares only the text after the last dot, so
                                             // "clip.AU" matches while "clip" or "clip.au.bak" do
                                             // not.
                                             return PreviewUtilities.getExtender(file).equalsIgnoreCase("au");
                                         }
                                         public String getDescription()
                                         {
                                             return getResourceString("filter.description");
                                         }
                                     }
                                  };
    }


    public void setPreviewFile(File file)
    {
        // Stopping first keeps a clip from the previously selected file from playing on after the
        // selection changes.
        stopAudio();

        _file = file;
        // A null file, which Preview passes to clear every card, disables both buttons.
        _playButton.setEnabled(_file != null);
        _stopButton.setEnabled(_file != null);
    }


    private void playAudio()
    {
        stopAudio();

        InputStream stream = null;
        // If _file is still null, opening it throws and the catch below leaves nothing playing.
        try {
            // Load the clip from the input stream (buffered, as the format detection needs mark/reset)
            stream = new FileInputStream(_file);
            _audiostream = AudioSystem.getClip();
            _audiostream.open(AudioSystem.getAudioInputStream(new java.io.BufferedInputStream(stream)));
            stream.close();

            // Play clip.
            _audiostream.start();
        }
        catch (Throwable x) {
            // Any failure to open, decode or start the clip lands here; the stream is closed and
            // _audiostream cleared so stopAudio has nothing to stop.
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (IOException ee) {
            }
            _audiostream = null;
        }
    }


    private void stopAudio()
    {
        // Check if something is playing...
        if (_audiostream != null) {
            try {
                // Stop clip.
                _audiostream.stop();

                // Close old clip
                _audiostream.close();
            }
            catch (Throwable x) {
            }
            _audiostream = null;
        }
    }


    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }


    public Dimension getPreferredSize()
    {
        return new Dimension(150, 150);
    }
}
