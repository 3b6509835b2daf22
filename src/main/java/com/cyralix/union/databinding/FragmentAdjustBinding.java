/*
 * Wraps the views of the fragment_adjust layout in one object whose public final fields hold typed
 * references, so callers reach each view through a field instead of repeated findViewById calls.
 * Both inflate overloads build the view tree from R.layout.fragment_adjust and hand its root to
 * bind. bind resolves forty child ids in a fixed order and either returns a fully populated
 * instance or throws, naming the first id it could not find. The constructor is private and only
 * stores references, so bind is the only way an instance is made, and every field is non-null once
 * one exists.
 */
package com.cyralix.union.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralix.union.R;
import com.cyralix.union.widget.ChannelSeekBar;

/**
 * Implements ViewBinding so code that only knows the interface can still ask for the root through
 * getRoot; here that root is narrowed to ConstraintLayout, which bind enforces with a cast.
 */
public final class FragmentAdjustBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; bind casts the view it was
   * given to ConstraintLayout only after all child lookups succeed, so a layout whose top element
   * is another class gets past every lookup and then fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The nine ConstraintLayout fields, six ImageView fields, two seek bars and twenty-three
   * TextView fields from here on are each set once by the constructor from the matching lookup in
   * bind; being final, they point at the same view objects for the whole life of this binding.
   */
  @NonNull
  public final ConstraintLayout clChannel;

  @NonNull
  public final ConstraintLayout clDirection;

  @NonNull
  public final ConstraintLayout clFeedback;

  @NonNull
  public final ConstraintLayout clFeedbackClose;

  @NonNull
  public final ConstraintLayout clFeedbackQuite;

  @NonNull
  public final ConstraintLayout clFeedbackStart;

  @NonNull
  public final ConstraintLayout clFrequency;

  @NonNull
  public final ConstraintLayout clFrequencyWave;

  @NonNull
  public final ConstraintLayout clNoiseReduction;

  @NonNull
  public final ImageView ivChannelSync;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final ImageView ivFrequencyHead;

  @NonNull
  public final ImageView ivFrequencyWaveLeft;

  @NonNull
  public final ImageView ivFrequencyWaveRight;

  @NonNull
  public final ImageView ivNoiseReduction;

  /**
   * Typed as the project's ChannelSeekBar rather than the platform SeekBar; findViewById is
   * generic, so the cast happens on assignment in bind, and a layout that declares this id with
   * another class fails there with ClassCastException instead of the missing-id error, as does any
   * other field here.
   */
  @NonNull
  public final ChannelSeekBar sbChannel;

  @NonNull
  public final SeekBar sbNr;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final TextView tvChannelEq;

  @NonNull
  public final TextView tvChannelLeft;

  @NonNull
  public final TextView tvChannelRight;

  @NonNull
  public final TextView tvCloseNote;

  @NonNull
  public final TextView tvDirection;

  @NonNull
  public final TextView tvDirectionLeft;

  @NonNull
  public final TextView tvDirectionRight;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFeedbackAgain;

  @NonNull
  public final TextView tvFeedbackClose;

  @NonNull
  public final TextView tvFeedbackQuite;

  @NonNull
  public final TextView tvFeedbackStart;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvFrequencyLeft;

  @NonNull
  public final TextView tvFrequencyRight;

  @NonNull
  public final TextView tvFrequencySharp;

  @NonNull
  public final TextView tvFrequencySoft;

  @NonNull
  public final TextView tvNoiseReduction;

  @NonNull
  public final TextView tvNrLevel;

  @NonNull
  public final TextView tvProgramName;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvStartNote;

  /**
   * Takes the root plus one argument per public field, in field declaration order, and only stores
   * them without checks, relying on bind to have rejected nulls; the arguments are positional, so
   * adding a view means keeping the field list, this parameter list and the call in bind in the
   * same order.
   */
  private FragmentAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clChannel, @NonNull ConstraintLayout clDirection,
      @NonNull ConstraintLayout clFeedback, @NonNull ConstraintLayout clFeedbackClose,
      @NonNull ConstraintLayout clFeedbackQuite, @NonNull ConstraintLayout clFeedbackStart,
      @NonNull ConstraintLayout clFrequency, @NonNull ConstraintLayout clFrequencyWave,
      @NonNull ConstraintLayout clNoiseReduction, @NonNull ImageView ivChannelSync,
      @NonNull ImageView ivDirection, @NonNull ImageView ivFrequencyHead,
      @NonNull ImageView ivFrequencyWaveLeft, @NonNull ImageView ivFrequencyWaveRight,
      @NonNull ImageView ivNoiseReduction, @NonNull ChannelSeekBar sbChannel,
      @NonNull SeekBar sbNr, @NonNull TextView tvChannel, @NonNull TextView tvChannelEq,
      @NonNull TextView tvChannelLeft, @NonNull TextView tvChannelRight,
      @NonNull TextView tvCloseNote, @NonNull TextView tvDirection,
      @NonNull TextView tvDirectionLeft, @NonNull TextView tvDirectionRight,
      @NonNull TextView tvFeedback, @NonNull TextView tvFeedbackAgain,
      @NonNull TextView tvFeedbackClose, @NonNull TextView tvFeedbackQuite,
      @NonNull TextView tvFeedbackStart, @NonNull TextView tvFrequency,
      @NonNull TextView tvFrequencyLeft, @NonNull TextView tvFrequencyRight,
      @NonNull TextView tvFrequencySharp, @NonNull TextView tvFrequencySoft,
      @NonNull TextView tvNoiseReduction, @NonNull TextView tvNrLevel,
      @NonNull TextView tvProgramName, @NonNull TextView tvSave, @NonNull TextView tvStartNote) {
    this.rootView = rootView;
    this.clChannel = clChannel;
    this.clDirection = clDirection;
    this.clFeedback = clFeedback;
    this.clFeedbackClose = clFeedbackClose;
    this.clFeedbackQuite = clFeedbackQuite;
    this.clFeedbackStart = clFeedbackStart;
    this.clFrequency = clFrequency;
    this.clFrequencyWave = clFrequencyWave;
    this.clNoiseReduction = clNoiseReduction;
    this.ivChannelSync = ivChannelSync;
    this.ivDirection = ivDirection;
    this.ivFrequencyHead = ivFrequencyHead;
    this.ivFrequencyWaveLeft = ivFrequencyWaveLeft;
    this.ivFrequencyWaveRight = ivFrequencyWaveRight;
    this.ivNoiseReduction = ivNoiseReduction;
    this.sbChannel = sbChannel;
    this.sbNr = sbNr;
    this.tvChannel = tvChannel;
    this.tvChannelEq = tvChannelEq;
    this.tvChannelLeft = tvChannelLeft;
    this.tvChannelRight = tvChannelRight;
    this.tvCloseNote = tvCloseNote;
    this.tvDirection = tvDirection;
    this.tvDirectionLeft = tvDirectionLeft;
    this.tvDirectionRight = tvDirectionRight;
    this.tvFeedback = tvFeedback;
    this.tvFeedbackAgain = tvFeedbackAgain;
    this.tvFeedbackClose = tvFeedbackClose;
    this.tvFeedbackQuite = tvFeedbackQuite;
    this.tvFeedbackStart = tvFeedbackStart;
    this.tvFrequency = tvFrequency;
    this.tvFrequencyLeft = tvFrequencyLeft;
    this.tvFrequencyRight = tvFrequencyRight;
    this.tvFrequencySharp = tvFrequencySharp;
    this.tvFrequencySoft = tvFrequencySoft;
    this.tvNoiseReduction = tvNoiseReduction;
    this.tvNrLevel = tvNrLevel;
    this.tvProgramName = tvProgramName;
    this.tvSave = tvSave;
    this.tvStartNote = tvStartNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance every time: the view bind received, whether it came from inflate
    // or from a caller that inflated the layout itself.
    return rootView;
  }

  @NonNull
  public static FragmentAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * for addView.
   */
  @NonNull
  public static FragmentAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching is requested: passing parent still lets
    // the inflater build layout parameters suited to that container, and because inflate then
    // returns the layout's own root rather than the parent, that root is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a view is missing the exception is thrown while the
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Checks run in field declaration order. For example, if both tvSave and tvStartNote were
   * absent, the message would name only tvSave, and the second gap would surface only once the
   * first is resolved.
   */
  @NonNull
  public static FragmentAdjustBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Labeled block used as a forward jump: any null lookup breaks straight to the error path
    // below, skipping the constructor. The local String there reuses the label's name, which Java
    // allows because labels and variables live in separate namespaces.
    missingId: {
      // Each step assigns id before calling findViewById, which searches rootView itself and all
      // its descendants; the assignment has to come first, or the error path would report the
      // previous id.
      id = R.id.clChannel;
      ConstraintLayout clChannel = rootView.findViewById(id);
      if (clChannel == null) {
        break missingId;
      }

      id = R.id.clDirection;
      ConstraintLayout clDirection = rootView.findViewById(id);
      if (clDirection == null) {
        break missingId;
      }

      id = R.id.clFeedback;
      ConstraintLayout clFeedback = rootView.findViewById(id);
      if (clFeedback == null) {
        break missingId;
      }

      id = R.id.clFeedbackClose;
      ConstraintLayout clFeedbackClose = rootView.findViewById(id);
      if (clFeedbackClose == null) {
        break missingId;
      }

      id = R.id.clFeedbackQuite;
      ConstraintLayout clFeedbackQuite = rootView.findViewById(id);
      if (clFeedbackQuite == null) {
        break missingId;
      }

      id = R.id.clFeedbackStart;
      ConstraintLayout clFeedbackStart = rootView.findViewById(id);
      if (clFeedbackStart == null) {
        break missingId;
      }

      id = R.id.clFrequency;
      ConstraintLayout clFrequency = rootView.findViewById(id);
      if (clFrequency == null) {
        break missingId;
      }

      id = R.id.clFrequencyWave;
      ConstraintLayout clFrequencyWave = rootView.findViewById(id);
      if (clFrequencyWave == null) {
        break missingId;
      }

      id = R.id.clNoiseReduction;
      ConstraintLayout clNoiseReduction = rootView.findViewById(id);
      if (clNoiseReduction == null) {
        break missingId;
      }

      id = R.id.ivChannelSync;
      ImageView ivChannelSync = rootView.findViewById(id);
      if (ivChannelSync == null) {
        break missingId;
      }

      id = R.id.ivDirection;
      ImageView ivDirection = rootView.findViewById(id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.ivFrequencyHead;
      ImageView ivFrequencyHead = rootView.findViewById(id);
      if (ivFrequencyHead == null) {
        break missingId;
      }

      id = R.id.ivFrequencyWaveLeft;
      ImageView ivFrequencyWaveLeft = rootView.findViewById(id);
      if (ivFrequencyWaveLeft == null) {
        break missingId;
      }

      id = R.id.ivFrequencyWaveRight;
      ImageView ivFrequencyWaveRight = rootView.findViewById(id);
      if (ivFrequencyWaveRight == null) {
        break missingId;
      }

      id = R.id.ivNoiseReduction;
      ImageView ivNoiseReduction = rootView.findViewById(id);
      if (ivNoiseReduction == null) {
        break missingId;
      }

      id = R.id.sbChannel;
      ChannelSeekBar sbChannel = rootView.findViewById(id);
      if (sbChannel == null) {
        break missingId;
      }

      id = R.id.sbNr;
      SeekBar sbNr = rootView.findViewById(id);
      if (sbNr == null) {
        break missingId;
      }

      id = R.id.tvChannel;
      TextView tvChannel = rootView.findViewById(id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tvChannelEq;
      TextView tvChannelEq = rootView.findViewById(id);
      if (tvChannelEq == null) {
        break missingId;
      }

      id = R.id.tvChannelLeft;
      TextView tvChannelLeft = rootView.findViewById(id);
      if (tvChannelLeft == null) {
        break missingId;
      }

      id = R.id.tvChannelRight;
      TextView tvChannelRight = rootView.findViewById(id);
      if (tvChannelRight == null) {
        break missingId;
      }

      id = R.id.tvCloseNote;
      TextView tvCloseNote = rootView.findViewById(id);
      if (tvCloseNote == null) {
        break missingId;
      }

      id = R.id.tvDirection;
      TextView tvDirection = rootView.findViewById(id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tvDirectionLeft;
      TextView tvDirectionLeft = rootView.findViewById(id);
      if (tvDirectionLeft == null) {
        break missingId;
      }

      id = R.id.tvDirectionRight;
      TextView tvDirectionRight = rootView.findViewById(id);
      if (tvDirectionRight == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tvFeedbackAgain;
      TextView tvFeedbackAgain = rootView.findViewById(id);
      if (tvFeedbackAgain == null) {
        break missingId;
      }

      id = R.id.tvFeedbackClose;
      TextView tvFeedbackClose = rootView.findViewById(id);
      if (tvFeedbackClose == null) {
        break missingId;
      }

      id = R.id.tvFeedbackQuite;
      TextView tvFeedbackQuite = rootView.findViewById(id);
      if (tvFeedbackQuite == null) {
        break missingId;
      }

      id = R.id.tvFeedbackStart;
      TextView tvFeedbackStart = rootView.findViewById(id);
      if (tvFeedbackStart == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView tvFrequency = rootView.findViewById(id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tvFrequencyLeft;
      TextView tvFrequencyLeft = rootView.findViewById(id);
      if (tvFrequencyLeft == null) {
        break missingId;
      }

      id = R.id.tvFrequencyRight;
      TextView tvFrequencyRight = rootView.findViewById(id);
      if (tvFrequencyRight == null) {
        break missingId;
      }

      id = R.id.tvFrequencySharp;
      TextView tvFrequencySharp = rootView.findViewById(id);
      if (tvFrequencySharp == null) {
        break missingId;
      }

      id = R.id.tvFrequencySoft;
      TextView tvFrequencySoft = rootView.findViewById(id);
      if (tvFrequencySoft == null) {
        break missingId;
      }

      id = R.id.tvNoiseReduction;
      TextView tvNoiseReduction = rootView.findViewById(id);
      if (tvNoiseReduction == null) {
        break missingId;
      }

      id = R.id.tvNrLevel;
      TextView tvNrLevel = rootView.findViewById(id);
      if (tvNrLevel == null) {
        break missingId;
      }

      id = R.id.tvProgramName;
      TextView tvProgramName = rootView.findViewById(id);
      if (tvProgramName == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvStartNote;
      TextView tvStartNote = rootView.findViewById(id);
      if (tvStartNote == null) {
        break missingId;
      }

      // Reached only when all forty lookups returned non-null.
      return new FragmentAdjustBinding((ConstraintLayout) rootView, clChannel, clDirection,
          clFeedback, clFeedbackClose, clFeedbackQuite, clFeedbackStart, clFrequency,
          clFrequencyWave, clNoiseReduction, ivChannelSync, ivDirection, ivFrequencyHead,
          ivFrequencyWaveLeft, ivFrequencyWaveRight, ivNoiseReduction, sbChannel, sbNr, tvChannel,
          tvChannelEq, tvChannelLeft, tvChannelRight, tvCloseNote, tvDirection, tvDirectionLeft,
          tvDirectionRight, tvFeedback, tvFeedbackAgain, tvFeedbackClose, tvFeedbackQuite,
          tvFeedbackStart, tvFrequency, tvFrequencyLeft, tvFrequencyRight, tvFrequencySharp,
          tvFrequencySoft, tvNoiseReduction, tvNrLevel, tvProgramName, tvSave, tvStartNote);
    }
    // Turns the numeric id into its resource entry name, so R.id.tvSave yields tvSave and the
    // message names the view as written in the layout rather than an integer.
    String missingId = rootView.getResources().getResourceEntryName(id);
    // bind has no fallback, so a caller that might be handed a layout without these views has to
    // catch this exception itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
