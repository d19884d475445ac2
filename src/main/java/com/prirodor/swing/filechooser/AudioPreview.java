/*
 * Preview panel with Play and Stop buttons for audio files, used as a Previewable card in a file
 * chooser preview. setPreviewFile stops any playing clip and records the file. Play opens a fresh
 * stream from that file and hands it to the shared sun.audio player, and Stop halts and closes it.
 * At most one stream is held in _audiostream, because every play first stops the previous one.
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

import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class AudioPreview extends JPanel
                          implements Previewable
{
    private ResourceBundle _resourceBundle;
    private File           _file = null;
    /**
     * Non-null only while a clip started by playAudio may be playing; stopAudio and a failed
     * playAudio reset it to null.
     */
    private AudioStream    _audiostream = null;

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
            // Create an AudioStream object from the input stream
            stream = new FileInputStream(_file);
            _audiostream = new AudioStream(stream);

            // Use the static class member "player" from class AudioPlayer to play
            // clip.
            AudioPlayer.player.start(_audiostream);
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
                // Use the static class member "player" from class AudioPlayer to stop
                // clip.
                AudioPlayer.player.stop(_audiostream);

                // Close old stream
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
